/*
 * Defers one of three actions on an owner object until the task runs, chosen by the mode given at
 * construction and by two runtime flags. When the mode is 1, run passes the action and extras to
 * the owner through i.access$3300. Otherwise a true cn.jiguang.c.b.b.c() routes the context,
 * action and extras to i.access$3900. A true owner flag g_2 makes the access$3300 call, followed
 * by f.a().a(context). Any remaining case logs the flag using the two-entry string table z, which
 * the static initializer fills.
 */
package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;

final class j implements Runnable {
    /**
     * Filled once by the static initializer: slot 0 is the log tag and slot 1 the message prefix
     * used in run.
     */
    private static final String[] z;
    final i a;
    private String b_3;
    private Bundle c;
    private Context e;
    /**
     * The value 1 forces the direct access$3300 path whatever the flags say; any other value
     * leaves the choice to run's flag checks.
     */
    private int d_3;

    public j(i owner, Context context, String action, Bundle extras, int mode) {
        this.a = owner;
        this.b_3 = action;
        this.c = extras;
        this.e = context;
        this.d_3 = mode;
    }

    @Override
    public final void run() {
        // The mode check comes first, so mode 1 ignores both cn.jiguang.c.b.b.c() and g_2.
        if (this.d_3 == 1) {
            i.access$3300(this.a, this.b_3, this.c);
        } else if (cn.jiguang.c.b.b.c()) {
            i.access$3900(this.a, this.e, this.b_3, this.c);
        } else if (this.a.g_2) {
            i.access$3300(this.a, this.b_3, this.c);
            f.a().a(this.e);
        } else {
            // Both flags are false on this path, so the logged value of g_2 is always false.
            cn.jiguang.d.d.i(z[0], new StringBuilder(z[1]).append(this.a.g_2).toString());
        }

    }

    // XOR-decodes the obfuscated string table
    static {
        String[] table = new String[2];
        String source = "";
        int stage = -1;
        String[] result = table;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos;
            int decoded;
            if (length <= 1) {
                pos = 0;
                decoded = 0;
            } else {
                pos = 0;
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // Each character is XORed with one of five keys, picked by its position
                        // modulo 5, so the key pattern repeats every five characters.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 47;
                                break;
                            case 1:
                                key = 100;
                                break;
                            case 2:
                                key = 114;
                                break;
                            case 3:
                                key = 18;
                                break;
                            default:
                                key = 84;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    decoded = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // The first finished string (stage -1) goes to slot 0, and the loop restarts
                    // on slot 1 with stage 0. The second string fills slot 1, and only then is the
                    // table published to z.
                    switch (stage) {
                        case 0:
                            table[slot] = value;
                            z = result;
                            break decode;
                        default:
                            table[slot] = value;
                            source = "";
                            slot = 1;
                            table = result;
                            stage = 0;
                            continue decode;
                    }
                }
                decoded = 0;
            }
        }
    }
}
