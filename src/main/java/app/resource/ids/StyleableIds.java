/*
 * Holds two kinds of fixed data with no methods and no mutable fields of its own: small
 * non-negative int constants named attr_ plus a letter and an optional digit suffix, and static
 * int arrays of hexadecimal values, fifteen of which are empty. Nothing here depends on call
 * order. The int constants are constant variables, so Java copies their values into each class
 * that reads them when that class is built. The arrays are created once, when this class is
 * initialized, and are read through their fields.
 */
package app.resource.ids;

/**
 * The attr_ values run from 0 to 120 and repeat freely: attr_H, attr_N, attr_P, attr_W and attr_s
 * are all 0. A value alone therefore does not tell which name it came from.
 */
public final class StyleableIds {

    /**
     * Names come in groups per letter: a bare name plus 0, 1 and 2 suffixes, and for a through f
     * also a 3 suffix. Each member of a group holds its own value; here attr_A is 1 while attr_A0
     * is 118.
     */
    public static final int attr_A = 1;

    /**
     * attr_A0 to attr_C0 continue the run begun at attr_s0. The eleven names s0 through z0, then
     * A0 through C0, hold 110 through 120 in steps of one.
     */
    public static final int attr_A0 = 118;

    public static final int attr_A1 = 18;

    /**
     * attr_A2 through attr_X2 climb by one from 5 to 28 in letter order. For example, attr_M2 is
     * 17 because M is twelve letters after A. attr_Y2 and attr_Z2 leave that run with 0 and 4.
     */
    public static final int attr_A2 = 5;

    public static final int attr_B = 2;

    public static final int attr_B0 = 119;

    public static final int attr_B1 = 19;

    public static final int attr_B2 = 6;

    public static final int attr_C = 3;

    public static final int attr_C0 = 120;

    public static final int attr_C1 = 20;

    public static final int attr_C2 = 7;

    public static final int attr_D = 4;

    /**
     * From attr_D0 on, the suffix-0 values restart at small numbers. attr_H0 through attr_O0 count
     * 0 to 7, and attr_P0 through attr_X0 count 0 to 8.
     */
    public static final int attr_D0 = 0;

    public static final int attr_D1 = 21;

    public static final int attr_D2 = 8;

    public static final int attr_E = 5;

    public static final int attr_E0 = 0;

    public static final int attr_E1 = 22;

    public static final int attr_E2 = 9;

    public static final int attr_F = 6;

    public static final int attr_F0 = 1;

    /**
     * attr_F0 and attr_F1 both hold 1, so two names of the same letter can share a value. Code
     * must not rely on the suffix to keep values distinct.
     */
    public static final int attr_F1 = 1;

    public static final int attr_F2 = 10;

    public static final int attr_G = 7;

    public static final int attr_G0 = 2;

    public static final int attr_G1 = 5;

    public static final int attr_G2 = 11;

    public static final int attr_H = 0;

    public static final int attr_H0 = 0;

    public static final int attr_H1 = 7;

    public static final int attr_H2 = 12;

    public static final int attr_I = 1;

    public static final int attr_I0 = 1;

    public static final int attr_I1 = 8;

    public static final int attr_I2 = 13;

    public static final int attr_J = 2;

    public static final int attr_J0 = 2;

    public static final int attr_J1 = 0;

    public static final int attr_J2 = 14;

    public static final int attr_K = 3;

    public static final int attr_K0 = 3;

    public static final int attr_K1 = 2;

    public static final int attr_K2 = 15;

    public static final int attr_L = 4;

    public static final int attr_L0 = 4;

    public static final int attr_L1 = 0;

    public static final int attr_L2 = 16;

    public static final int attr_M = 5;

    public static final int attr_M0 = 5;

    public static final int attr_M1 = 1;

    public static final int attr_M2 = 17;

    public static final int attr_N = 0;

    public static final int attr_N0 = 6;

    public static final int attr_N1 = 0;

    public static final int attr_N2 = 18;

    public static final int attr_O = 1;

    public static final int attr_O0 = 7;

    public static final int attr_O1 = 1;

    public static final int attr_O2 = 19;

    public static final int attr_P = 0;

    public static final int attr_P0 = 0;

    public static final int attr_P1 = 2;

    public static final int attr_P2 = 20;

    public static final int attr_Q = 1;

    public static final int attr_Q0 = 1;

    public static final int attr_Q1 = 3;

    public static final int attr_Q2 = 21;

    public static final int attr_R = 2;

    public static final int attr_R0 = 2;

    public static final int attr_R1 = 4;

    public static final int attr_R2 = 22;

    public static final int attr_S = 3;

    public static final int attr_S0 = 3;

    public static final int attr_S1 = 5;

    public static final int attr_S2 = 23;

    public static final int attr_T = 1;

    public static final int attr_T0 = 4;

    public static final int attr_T1 = 6;

    public static final int attr_T2 = 24;

    public static final int attr_U = 2;

    public static final int attr_U0 = 5;

    public static final int attr_U1 = 7;

    public static final int attr_U2 = 25;

    public static final int attr_V = 3;

    public static final int attr_V0 = 6;

    public static final int attr_V1 = 8;

    public static final int attr_V2 = 26;

    public static final int attr_W = 0;

    public static final int attr_W0 = 7;

    public static final int attr_W1 = 9;

    public static final int attr_W2 = 27;

    public static final int attr_X = 1;

    public static final int attr_X0 = 8;

    public static final int attr_X1 = 10;

    public static final int attr_X2 = 28;

    public static final int attr_Y = 2;

    public static final int attr_Y0 = 0;

    public static final int attr_Y1 = 11;

    public static final int attr_Y2 = 0;

    public static final int attr_Z = 3;

    public static final int attr_Z0 = 3;

    public static final int attr_Z1 = 12;

    public static final int attr_Z2 = 4;

    public static final int attr_a = 0;

    public static final int attr_a0 = 0;

    public static final int attr_a1 = 0;

    public static final int attr_a2 = 13;

    /**
     * Only letters a through f carry a 3 suffix, holding 0, 1, 2, 0, 1, 2 in turn.
     */
    public static final int attr_a3 = 0;

    public static final int attr_b = 1;

    public static final int attr_b0 = 1;

    public static final int attr_b1 = 1;

    public static final int attr_b2 = 14;

    public static final int attr_b3 = 1;

    public static final int attr_c = 2;

    public static final int attr_c0 = 2;

    public static final int attr_c1 = 0;

    public static final int attr_c2 = 15;

    public static final int attr_c3 = 2;

    public static final int attr_d = 3;

    public static final int attr_d0 = 3;

    public static final int attr_d1 = 1;

    public static final int attr_d2 = 16;

    public static final int attr_d3 = 0;

    /**
     * The bare lowercase names rise with gaps from attr_e at 7 to attr_r at 28, skipping values
     * such as 8, 11 and 16. At attr_s they fall back to 0.
     */
    public static final int attr_e = 7;

    public static final int attr_e0 = 4;

    public static final int attr_e1 = 2;

    public static final int attr_e2 = 0;

    public static final int attr_e3 = 1;

    public static final int attr_f = 9;

    public static final int attr_f0 = 5;

    public static final int attr_f1 = 3;

    public static final int attr_f2 = 1;

    public static final int attr_f3 = 2;

    public static final int attr_g = 10;

    public static final int attr_g0 = 6;

    public static final int attr_g1 = 4;

    public static final int attr_g2 = 2;

    public static final int attr_h = 12;

    public static final int attr_h0 = 1;

    public static final int attr_h1 = 5;

    public static final int attr_h2 = 3;

    public static final int attr_i = 13;

    public static final int attr_i0 = 2;

    public static final int attr_i1 = 0;

    public static final int attr_i2 = 4;

    public static final int attr_j = 14;

    public static final int attr_j0 = 3;

    public static final int attr_j1 = 1;

    public static final int attr_j2 = 0;

    public static final int attr_k = 15;

    public static final int attr_k0 = 4;

    public static final int attr_k1 = 2;

    public static final int attr_k2 = 1;

    public static final int attr_l = 17;

    public static final int attr_l0 = 5;

    public static final int attr_l1 = 3;

    public static final int attr_l2 = 2;

    public static final int attr_m = 20;

    public static final int attr_m0 = 6;

    public static final int attr_m1 = 4;

    public static final int attr_m2 = 3;

    public static final int attr_n = 22;

    public static final int attr_n0 = 8;

    public static final int attr_n1 = 5;

    public static final int attr_n2 = 4;

    public static final int attr_o = 25;

    public static final int attr_o0 = 9;

    public static final int attr_o1 = 6;

    public static final int attr_o2 = 5;

    public static final int attr_p = 26;

    public static final int attr_p0 = 0;

    public static final int attr_p1 = 7;

    public static final int attr_p2 = 6;

    public static final int attr_q = 27;

    public static final int attr_q0 = 1;

    public static final int attr_q1 = 8;

    public static final int attr_q2 = 7;

    public static final int attr_r = 28;

    /**
     * attr_r0 holds 80, apart from every other suffix-0 value; those sit at 9 or below or in the
     * 110 to 120 run.
     */
    public static final int attr_r0 = 80;

    public static final int attr_r1 = 9;

    public static final int attr_r2 = 8;

    public static final int attr_s = 0;

    public static final int attr_s0 = 110;

    public static final int attr_s1 = 10;

    public static final int attr_s2 = 9;

    public static final int attr_t = 0;

    public static final int attr_t0 = 111;

    public static final int attr_t1 = 11;

    public static final int attr_t2 = 10;

    public static final int attr_u = 0;

    public static final int attr_u0 = 112;

    public static final int attr_u1 = 12;

    public static final int attr_u2 = 11;

    public static final int attr_v = 2;

    public static final int attr_v0 = 113;

    public static final int attr_v1 = 13;

    public static final int attr_v2 = 12;

    public static final int attr_w = 3;

    public static final int attr_w0 = 114;

    public static final int attr_w1 = 14;

    public static final int attr_w2 = 0;

    public static final int attr_x = 4;

    public static final int attr_x0 = 115;

    public static final int attr_x1 = 15;

    public static final int attr_x2 = 2;

    public static final int attr_y = 5;

    public static final int attr_y0 = 116;

    public static final int attr_y1 = 16;

    public static final int attr_y2 = 3;

    public static final int attr_z = 0;

    public static final int attr_z0 = 117;

    public static final int attr_z1 = 17;

    public static final int attr_z2 = 4;

    /**
     * An empty array has length 0, so a loop over it runs no times and any index into it throws
     * ArrayIndexOutOfBoundsException. final fixes only the reference, so a write into an element
     * of any array here is seen by every reader of that field.
     */
    public static final int[] a = new int[] {};

    /**
     * Every non-empty array here lists its values in strictly ascending order with no repeats.
     * This single value is also the first entry of t and of A.
     */
    public static final int[] b = new int[] {
        0x010100B3
    };

    public static final int[] c = new int[] {
        0x0101013F
    };

    /**
     * Written as new int[0] rather than an empty brace list, with the same result: a distinct
     * zero-length array.
     */
    public static final int[] d = new int[0];

    public static final int[] e = new int[] {
        0x7F030031, 0x7F030032, 0x7F030083, 0x7F0300E9, 0x7F0301B5, 0x7F030204
    };

    public static final int[] f = new int[] {
        0x7F0300C4, 0x7F030103
    };

    public static final int[] g = new int[] {};

    /**
     * h and K hold the same six values in the same order, yet are two separate arrays. So h == K
     * is false while Arrays.equals(h, K) is true.
     */
    public static final int[] h = new int[] {
        0x0101011C, 0x01010194, 0x01010195, 0x01010196, 0x0101030C, 0x0101030D
    };

    /**
     * 0x01010199 appears in i, j and L, and the first value of i also appears in C and R. Each
     * array holds its own copy.
     */
    public static final int[] i = new int[] {
        0x010100D0, 0x01010199
    };

    public static final int[] j = new int[] {
        0x01010199, 0x01010449, 0x0101044A, 0x0101044B
    };

    public static final int[] k = new int[] {
        0x01010119, 0x7F0301A5, 0x7F0301F8, 0x7F0301F9
    };

    public static final int[] l = new int[] {
        0x01010142, 0x7F0301F5, 0x7F0301F6, 0x7F0301F7
    };

    /**
     * m and t are the longest arrays, with seven entries each.
     */
    public static final int[] m = new int[] {
        0x01010034, 0x0101016D, 0x0101016E, 0x0101016F, 0x01010170, 0x01010392, 0x01010393
    };

    public static final int[] n = new int[] {};

    public static final int[] o = new int[] {};

    public static final int[] p = new int[] {
        0x7F030026
    };

    /**
     * Where an array mixes both prefixes, as q does, every 0x0101 value comes before every 0x7F03
     * value, as ascending order requires.
     */
    public static final int[] q = new int[] {
        0x010101A5, 0x0101031F, 0x7F030027
    };

    public static final int[] r = new int[] {
        0x01010107, 0x7F030059, 0x7F03005A
    };

    public static final int[] s = new int[] {
        0x7F030112, 0x7F0301AC
    };

    public static final int[] t = new int[] {
        0x010100B3, 0x7F030117, 0x7F030118, 0x7F030119, 0x7F030145, 0x7F03014E, 0x7F03014F
    };

    public static final int[] u = new int[] {};

    public static final int[] v = new int[] {
        0x7F0300DC, 0x7F0300DD, 0x7F0300DE, 0x7F0300DF, 0x7F0300E0, 0x7F0300E1
    };

    public static final int[] w = new int[] {};

    public static final int[] x = new int[] {};

    public static final int[] y = new int[] {
        0x010101A5, 0x01010514
    };

    public static final int[] z = new int[] {};

    public static final int[] A = new int[] {
        0x010100B3, 0x010100F4, 0x010100F5, 0x01010181
    };

    public static final int[] B = new int[] {
        0x010102AC, 0x010102AD
    };

    public static final int[] C = new int[] {
        0x0101000E, 0x010100D0, 0x01010194, 0x010101DE, 0x010101DF, 0x010101E0
    };

    public static final int[] D = new int[] {};

    public static final int[] E = new int[] {};

    /**
     * 0x01010176 sits at index 0 in F and at index 1 in J.
     */
    public static final int[] F = new int[] {
        0x01010176, 0x010102C9, 0x7F030170
    };

    public static final int[] G = new int[] {
        0x7F0301A7
    };

    public static final int[] H = new int[] {
        0x7F030171, 0x7F030174
    };

    public static final int[] I = new int[] {};

    public static final int[] J = new int[] {
        0x010100B2, 0x01010176, 0x0101017B, 0x01010262, 0x7F03017E
    };

    public static final int[] K = new int[] {
        0x0101011C, 0x01010194, 0x01010195, 0x01010196, 0x0101030C, 0x0101030D
    };

    public static final int[] L = new int[] {
        0x01010199
    };

    public static final int[] M = new int[] {};

    public static final int[] N = new int[] {};

    public static final int[] O = new int[] {};

    /**
     * P starts with 0x01010000, the smallest value in any array here.
     */
    public static final int[] P = new int[] {
        0x01010000, 0x010100DA, 0x7F030172, 0x7F030173, 0x7F0301F0
    };

    public static final int[] Q = new int[] {
        0x010100D4, 0x7F030034, 0x7F030035
    };

    public static final int[] R = new int[] {
        0x010100D0, 0x010100F2, 0x010100F3
    };
}
