// Stand-in for the closed p8p streaming service (see LocalCmdService).
package com.forcetech.service;

public class P8PService extends LocalCmdService {
    public P8PService() {
        super(9912);
    }
}
