// Stand-in for Unity Ads monetization (com.unity3d.services.monetization.IUnityMonetizationListener). The app only
// passes one through; the stand-in never has content to report.
package com.unity3d.services.monetization;

public interface IUnityMonetizationListener {
}
