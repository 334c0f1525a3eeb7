// Stand-in for the Tapjoy SDK's action request (com.tapjoy), the purchase or reward request a
// placement passes to its listener. The stand-in placements never make one.
package com.tapjoy;

public interface TJActionRequest {
}
