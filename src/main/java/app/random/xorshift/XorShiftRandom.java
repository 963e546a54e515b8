/*
 * Produces pseudo-random ints from five words of state and a counter; nextBits takes its bits from
 * the top of each nextInt result.
 */
package app.random.xorshift;

import java.io.Serializable;

// Xorwow generator: xorshift over five words plus a Weyl counter
public final class XorShiftRandom extends RandomBase implements Serializable {
    public int s0;
    public int s1;
    public int s2;
    public int s3;
    public int s4;
    public int counter;

    @Override
    public final int nextBits(int bitCount) {
        // (-bitCount) >> 31 is all ones for bitCount 1 to 32 and zero for 0, so zero bits yields
        // 0; bitCount 8 returns the top 8 bits of nextInt.
        return (-bitCount) >> 31 & (nextInt() >>> (32 - bitCount));
    }

    @Override
    public final int nextInt() {
        int oldS0 = this.s0;
        int t = oldS0 ^ (oldS0 >>> 2);
        this.s0 = this.s1;
        int oldS2 = this.s2;
        this.s1 = oldS2;
        int oldS3 = this.s3;
        this.s2 = oldS3;
        int oldS4 = this.s4;
        this.s3 = oldS4;
        int partial = (t ^ (t << 1)) ^ oldS4;
        this.s4 = partial ^ (oldS4 << 4);
        int nextCounter = this.counter + 362437;
        this.counter = nextCounter;
        return nextCounter + this.s4;
    }
}
