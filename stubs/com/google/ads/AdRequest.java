/*
 * Stand-in for the ads service's request, which no registry here serves.
 */
package com.google.ads;

public class AdRequest {
}
