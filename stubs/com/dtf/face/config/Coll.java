// Stand-in for the face-verification SDK's collection settings (com.dtf.face.config), which no
// public registry serves: the version of the multi-language texts.
package com.dtf.face.config;

public class Coll {
    public String multiLangVer;
}
