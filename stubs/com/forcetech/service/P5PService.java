// Stand-in for the closed p5p streaming service (see LocalCmdService).
package com.forcetech.service;

public class P5PService extends LocalCmdService {
    public P5PService() {
        super(9909);
    }
}
