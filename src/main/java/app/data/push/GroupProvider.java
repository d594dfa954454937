/*
 * Supplies item groups, each holding sort orders of timed entries.
 */
package app.data.push;

public interface GroupProvider {
    Iterable<ItemGroup> getGroups();
}
