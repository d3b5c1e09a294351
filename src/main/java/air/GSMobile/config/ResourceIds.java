/*
 * Static lookup tables: six drawable ids, an ordering of indices 0 to 5 that uses each index once,
 * and five values, each three times the one before, starting at 4.
 */
package air.GSMobile.config;

import air.GSMobile.R;

public final class ResourceIds {
    public static final int[]permutation;
    public static final int[]powers;
    public static final int[]iconIds={
        R.drawable.jb01, R.drawable.jb02, R.drawable.jb03, R.drawable.jb04, R.drawable.jb05, R.drawable.jb06
    };

    static{
        int[]ai=new int[6];
        ai[0]=0;
        ai[1]=3;
        ai[2]=5;
        ai[3]=1;
        ai[4]=4;
        ai[5]=2;
        permutation = ai;
        powers = (new int[] { 4, 12, 36, 108, 324 });
    }

}
