/*
 * An ITask step for a task chain: execute first runs the next task, if one is set, with the same
 * chain and an empty argument array, then marks its ProductPrivacy as ready through setReady.
 */
package com.ralbetec.android.productprivacy.base;

class ProductPrivacy$2 implements com.ralbetec.android.business2.taskchains.ITask {
    com.ralbetec.android.productprivacy.base.ProductPrivacy privacy;
    com.ralbetec.android.business2.taskchains.ITask next;

    ProductPrivacy$2() {
    }

    public void execute(com.ralbetec.android.business2.taskchains.ITaskChain preChain, java.lang.Object[] args) {
        if (this.next != null) this.next.execute(preChain, new java.lang.Object[0]);
        com.ralbetec.android.productprivacy.base.ProductPrivacy.setReady(this.privacy, true);
    }

}
