/*
 * Marker stored in WeakResultTable for a registered waiter whose result hasn't arrived.
 */
package unnamed;

/**
 * 私有哨兵,没有实际实现,对外部表示占位语义
 * 
 */
final class TableSentinel
{

	final WeakResultTable owner;

	TableSentinel(WeakResultTable owner)
	{
		this.owner = owner;
	}

}
