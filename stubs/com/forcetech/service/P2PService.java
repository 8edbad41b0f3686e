// Stand-in for the closed p2p streaming service (see LocalCmdService).
package com.forcetech.service;

public class P2PService extends LocalCmdService {
    public P2PService() {
        super(9906);
    }
}
