// Stand-in for the loaded spider plug-in: extResult answers with the id it is given.
package com.github.catvod.crawler;

public class Spider {
    public String extResult(String flag, String id) {
        return id;
    }
}
