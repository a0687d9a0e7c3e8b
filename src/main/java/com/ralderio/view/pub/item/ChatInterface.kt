package com.ralderio.view.pub.item

/**
 * Marks the screen that shows the pub's chat.
 */
interface ChatInterface
