// Stand-in for the closed MiTV streaming service (a Service despite its name; see LocalCmdService).
package com.gsoft.mitv;

import com.forcetech.service.LocalCmdService;

public class MainActivity extends LocalCmdService {
    public MainActivity() {
        super(9002);
    }
}
