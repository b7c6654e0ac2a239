// Stand-in for the Qiniu upload SDK (com.qiniu.android): the storage region a Configuration names.
// The stand-in uploads to the replacement server that the upload token names, so a region changes
// nothing.
package com.qiniu.android.common;

public class FixedZone {

    public static final FixedZone zone2 = new FixedZone();
}
