// Stand-in for the Adjust SDK's attribution answer (com.adjust.sdk). The stand-in SDK never
// receives one.
package com.adjust.sdk;

public class AdjustAttribution {

    public String network;
    public String campaign;

    @Override
    public String toString() {
        return "network " + network + " campaign " + campaign;
    }
}
