// Stand-in for the face-verification SDK's server configuration (com.dtf.face.config), which no
// public registry serves: carries its collection settings.
package com.dtf.face.config;

public class AndroidClientConfig {
    private Coll coll;

    public Coll getColl() {
        return coll;
    }

    public void setColl(Coll coll) {
        this.coll = coll;
    }
}
