package com.ss.android.melrevan.miniapplog.j;

public abstract class IdResolver {
    public interface Accessor<L> {
        boolean isValid(L st);

        boolean isSame(L st1, L st2);

        void write(L st);

        String read();
    }

    /**
     * Picks the local id, then the stored one, then the server one. For example, local "", stored
     * "a" and server "b" returns "a" and writes nothing.
     */
    public static Object resolveId(final String local, final String server, final Accessor<String> acc) {
        String ret = local;
        boolean needUpdate = false;

        final String stored = acc.read();
        final boolean isLocalValid = acc.isValid(local);
        final boolean isStoredValid = acc.isValid(stored);

        if (!isLocalValid && isStoredValid) {
            ret = stored; // use the id we stored previously if local id is invalid
        }

        if (!isLocalValid && !isStoredValid) {
            needUpdate = true; // update if we don't have a valid id ever
            // The server value is saved only if it is itself valid. Otherwise it is returned
            // without being stored.
            ret = server;
        }

        if (needUpdate && acc.isValid(ret)) {
            // fresh update
            acc.write(ret);
        } else if (isLocalValid) {
            // sanity check
            if (!acc.isSame(ret, stored)) {
                // A valid local id always wins and overwrites a stored value that differs.
                acc.write(ret);
            }
        }

        return ret;
    }
}
