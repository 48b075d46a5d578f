// Stand-in for the native player engine's listener type (com.interf.PlayListener), which no public
// registry serves. The engine calls it from native code; it declares nothing the app overrides.
package com.interf;

public interface PlayListener {
}
