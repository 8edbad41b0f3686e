// Stand-in for the closed p3p streaming service (see LocalCmdService).
package com.forcetech.service;

public class P3PService extends LocalCmdService {
    public P3PService() {
        super(9907);
    }
}
