// Stand-in for the closed p6p streaming service (see LocalCmdService).
package com.forcetech.service;

public class P6PService extends LocalCmdService {
    public P6PService() {
        super(9910);
    }
}
