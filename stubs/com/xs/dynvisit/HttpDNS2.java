// Stand-in for the SingSound evaluation SDK's server-address resolver (com.xs.dynvisit.HttpDNS2;
// the SDK's own copy in src/main/java/com/xs stays out of the build with the rest of the SDK). Only
// the member the project's SingSoundEvaluation reads: r, the trial server hosts, whose first entry
// is the address the engine reports when it runs on the trial server.
package com.xs.dynvisit;

public class HttpDNS2 {
    public static final String[] r = {
            "trial-node.gateway.example"
    };
}
