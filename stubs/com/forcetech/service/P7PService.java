// Stand-in for the closed p7p streaming service (see LocalCmdService).
package com.forcetech.service;

public class P7PService extends LocalCmdService {
    public P7PService() {
        super(9911);
    }
}
