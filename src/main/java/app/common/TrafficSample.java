/*
 * Mutable holder of one traffic delta, filled through setters after it is created. Both counts are
 * ints and start at zero.
 */
package app.common;

/**
 * Bytes the app received and sent between two measures.
 */
public class TrafficSample {
	private int rxBytes;
	private int txBytes;

	public int getRxBytes() {
		return rxBytes;
	}

	public void setRxBytes(int rxBytes) {
		this.rxBytes = rxBytes;
	}

	public int getTxBytes() {
		return txBytes;
	}

	public void setTxBytes(int txBytes) {
		this.txBytes = txBytes;
	}
}
