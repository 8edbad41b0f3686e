// Stand-in for the closed p9p streaming service (see LocalCmdService).
package com.forcetech.service;

public class P9PService extends LocalCmdService {
    public P9PService() {
        super(9913);
    }
}
