package edu.sellero.warbot.message;

/**
 * A message as its receiver gets it: angle and distance go from the receiver to the sender when
 * it was sent.
 */
public class WarMessage {

	private final int senderID;
	private final String senderType, message;
	private final String[] content;
	private final int angle, distance;

	public WarMessage(int senderID, String senderType, String message, String[] content, int angle, int distance) {
		this.senderID = senderID;
		this.senderType = senderType;
		this.message = message;
		// The content array is stored and later returned without a copy, so a change made through
		// getContent is seen by every holder.
		this.content = content;
		this.angle = angle;
		this.distance = distance;
	}

	/** The sender's id, where a reply goes. */
	public int getSenderID() {
		return senderID;
	}

	public String getSenderType() {
		return senderType;
	}

	public String getMessage() {
		return message;
	}

	public String[] getContent() {
		return content;
	}

	public int getAngle() {
		return angle;
	}

	public int getDistance() {
		return distance;
	}
}
