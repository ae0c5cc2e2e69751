package unnamed;

/**
 * The stream opening: the first request body carries no element of its own, the server answers
 * it with the stream features.
 */
final class StreamStanza extends Stanza {

	StreamStanza() {
		super(null);
	}

	@Override
	public String toString() {
		return "";
	}
}
