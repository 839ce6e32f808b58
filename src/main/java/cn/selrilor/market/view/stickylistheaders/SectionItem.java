/*
 * Immutable pair of a row's data and its section name. toString returns only the section name, so
 * printing an item shows its section.
 */
package cn.selrilor.market.view.stickylistheaders;

/**
 * One row of a sectioned list: the row's data and the name of the section it belongs to.
 */
public class SectionItem<T> {
	public final T data;
	public final String sectionName;

	public SectionItem(T data, String sectionName) {
		this.data = data;
		this.sectionName = sectionName;
	}

	@Override
	public String toString() {
		return sectionName;
	}
}
