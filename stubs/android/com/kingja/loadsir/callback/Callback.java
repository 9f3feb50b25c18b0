// Stand-in for LoadSir's Callback (com.kingja.loadsir), which no registry serves: a load state that names its layout.
package com.kingja.loadsir.callback;

public abstract class Callback {
    /** The layout shown for this state. */
    protected abstract int onCreateView();
}
