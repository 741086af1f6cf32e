// Stand-in for the ad SDK: a request that carries nothing.
package com.google.ads;

public class AdRequest {
}
