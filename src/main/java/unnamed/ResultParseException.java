/*
 * Checked exception for a result that can't be parsed; WeakResultTable.awaitResult declares it.
 */
package unnamed;

/**
 * result couldn't be parsed
 * 
 */
public final class ResultParseException extends Exception
{
	private static final long serialVersionUID = -7329212869741458349L;

	public ResultParseException()
	{
		super();
	}

	public ResultParseException(String message)
	{
		super(message);
	}
}
