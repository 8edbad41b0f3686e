// Stand-in for the closed p4p streaming service (see LocalCmdService).
package com.forcetech.service;

public class P4PService extends LocalCmdService {
    public P4PService() {
        super(9908);
    }
}
