// Stand-in for the Mixin library's CallbackInfoReturnable: a callback that carries the target's return value.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        super(name, cancellable);
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return returnValue;
    }

    /** Sets the value the target returns, and cancels it so that it returns at once. */
    public void setReturnValue(R returnValue) {
        cancel();
        this.returnValue = returnValue;
    }

    // Unboxing helpers for the woven code of targets that return a primitive; no value reads as zero.

    public boolean getReturnValueZ() {
        return returnValue != null && (Boolean) returnValue;
    }

    /**
     * These narrow any Number here; Mixin casts to the exact box type, so a wrong one throws.
     */
    public byte getReturnValueB() {
        return returnValue == null ? 0 : ((Number) returnValue).byteValue();
    }

    public char getReturnValueC() {
        return returnValue == null ? 0 : (Character) returnValue;
    }

    public short getReturnValueS() {
        return returnValue == null ? 0 : ((Number) returnValue).shortValue();
    }

    public int getReturnValueI() {
        return returnValue == null ? 0 : ((Number) returnValue).intValue();
    }

    public long getReturnValueJ() {
        return returnValue == null ? 0L : ((Number) returnValue).longValue();
    }

    public float getReturnValueF() {
        return returnValue == null ? 0.0F : ((Number) returnValue).floatValue();
    }

    public double getReturnValueD() {
        return returnValue == null ? 0.0D : ((Number) returnValue).doubleValue();
    }
}
