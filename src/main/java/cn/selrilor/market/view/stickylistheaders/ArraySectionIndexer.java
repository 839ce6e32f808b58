package cn.selrilor.market.view.stickylistheaders;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * This is a SectionIndexer in which section i covers a contiguous run of counts[i] positions,
 * starting where section i-1 ends.
 */
public class ArraySectionIndexer
implements SectionIndexer
{
private final String[] sections;
private final int[] sectionStarts;
private final int totalCount;

/**
 * Create the indexer
 * 
 * @param sections
 *            A non-null array of section names. Null elements are
 *            replaced by empty strings, the others are trimmed
 * @param counts
 *            A non-null, same-sized array with the number of elements for
 *            each section.
 */
public ArraySectionIndexer(String[] sections, int[] counts)
{
if (sections == null || counts == null)
{
throw new NullPointerException();
}

if (sections.length != counts.length)
{
throw new IllegalArgumentException(
"The sections and counts arrays must have the same length");
}

// The caller's array is kept and changed in place. getSections returns this same array.
this.sections = sections;
this.sectionStarts = new int[counts.length];

int sum = 0;

for (int i = 0; i < counts.length; i++)
{
if (this.sections[i] == null)
this.sections[i] = "";
else
this.sections[i] = this.sections[i].trim();

// Starts are ascending as long as counts are non-negative, which binarySearch relies on. For
// example, counts {3,0,2} give starts {0,3,3} and a total of 5.
this.sectionStarts[i] = sum;
sum += counts[i];
}

this.totalCount = sum;
}

@Override
public int getPositionForSection(int section)
{
if (section < 0 || section >= this.sections.length)
{
return -1;
}

return this.sectionStarts[section];
}

@Override
public int getSectionForPosition(int position)
{
if (position < 0 || position >= this.totalCount)
{
return -1;
}

// When empty sections share a start, binarySearch may return any one of them.
int index = Arrays.binarySearch(this.sectionStarts, position);

/*
* A negative result encodes the insertion point; the section containing
* the position is the one just before it.
*/
while (index >= 0 && index + 1 < this.sectionStarts.length
&& this.sectionStarts[index + 1] == position)
{
index++;
}

return index >= 0 ? index : -index - 2;
}

@Override
public Object[] getSections()
{
return this.sections;
}
}
