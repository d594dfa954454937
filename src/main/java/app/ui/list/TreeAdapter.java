/*
 * Shows a tree of TreeNode objects in a RecyclerView, with flatNodes holding the visible nodes in
 * depth-first order as the adapter's rows. setRoot fills flatNodes through addNodeTree, which
 * inserts a node, registers the adapter's listener on it and recurses into expanded children. When
 * a node's children or expanded flag change, it calls that listener, and the adapter removes and
 * re-adds the node's descendants in flatNodes and notifies the RecyclerView; child changes go
 * through a DiffUtil pass over only that range. The root row is shown only while expanded is true.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.display.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class TreeAdapter<VH extends TreeAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final List<TreeNode> flatNodes = new LinkedList<>();
    public TreeNode rootNode;
    public boolean expanded = true;
    /**
     * Kept strongly here because nodes hold it only through weak references.
     */
    public TreeNode.Listener listener = new TreeNode.Listener() {
        // Returns the row where the node's descendants begin: the row after the node, or for the
        // root 1 when its row is shown and 0 when hidden. indexOf matches by TreeNode.equals, so
        // the first node with an equal payload wins.
        public final int positionOf(TreeNode treeNode) {
            if (treeNode == rootNode) {
                return expanded ? 1 : 0;
            }
            return flatNodes.indexOf(treeNode) + 1;
        }

        @Override
        public void onChanged(TreeNode treeNode) {
            // Snapshot taken before removal, so TreeDiffCallback can compare the old rows with the
            // rebuilt ones.
            List list = new ArrayList(flatNodes);
            int positionOf = positionOf(treeNode);

            // Drops the old descendants and re-inserts the current ones at the same row; e.g. 2
            // descendant rows replaced by 3 makes DiffUtil compare 2 old rows with 3 new ones
            // starting at positionOf.
            int removed = removeNodeTree(treeNode, positionOf);
            int countVisibleItems = countVisibleItems(treeNode, positionOf);
            androidx.recyclerview.widget.DiffUtil.calculateDiff(new TreeDiffCallback(TreeAdapter.this, removed, countVisibleItems, list, positionOf), true).dispatchUpdatesTo(new AdapterUpdateCallback(TreeAdapter.this, positionOf));
        }

        @Override
        public void onInserted(TreeNode treeNode) {
            int positionOf = positionOf(treeNode);

            // setExpanded has already set the flag, so countVisibleItems inserts the children and
            // returns their row count.
            TreeAdapter.this.notifyItemRangeInserted(positionOf, countVisibleItems(treeNode, positionOf));
        }

        @Override
        public void onRemoved(TreeNode treeNode) {
            int positionOf = positionOf(treeNode);

            // Descendant rows are removed whatever the flag says; the node's own row stays.
            TreeAdapter.this.notifyItemRangeRemoved(positionOf, removeNodeTree(treeNode, positionOf));
        }
    };

    public static class ViewHolder extends RecyclerView.ViewHolder implements ResultCallback<TreeNode> {
        /**
         * Set to the adapter's live flatNodes on bind, so currentNode can map an adapter position
         * to its node.
         */
        public List<TreeNode> boundNodes;

        public ViewHolder(View view) {
            super(view);
        }

        public void bind(TreeNode treeNode) {
        }

        @Override
        public void onResult(TreeNode treeNode) {
            bind(treeNode);
        }

        /**
         * Returns null while getAdapterPosition() is -1 or past the end of boundNodes.
         */
        public final TreeNode currentNode() {
            int g = getAdapterPosition();
            if (g == -1 || this.boundNodes == null || g >= this.boundNodes.size()) {
                return null;
            }
            return this.boundNodes.get(g);
        }
    }

    /**
     * A node whose children and expanded flag decide which rows exist; the adapter's listener is
     * held weakly, and the payload decides equality.
     */
    public static class TreeNode {
        public final int viewType;
        public final Object payload;
        public TreeNode parent;
        public List<TreeNode> children;
        public boolean expanded = true;
        public final List<WeakReference<Listener>> listeners = new LinkedList<>();

        public interface Listener {
            void onChanged(TreeNode treeNode);

            void onInserted(TreeNode treeNode);

            void onRemoved(TreeNode treeNode);
        }

        public TreeNode(int viewType, Object payload) {
            this.viewType = viewType;
            this.payload = payload;
        }

        public final List<TreeNode> getChildren() {
            return this.children == null ? Collections.emptyList() : Collections.unmodifiableList(this.children);
        }

        /**
         * Each child may only ever have this node as parent; the given list is stored as is, and
         * listeners get onChanged.
         */
        public final void setChildren(List<TreeNode> list) {
            for (int i = 0; i < list.size(); i++) {
                TreeNode treeNode = list.get(i);
                if (treeNode.parent == null || treeNode.parent == this) {
                    treeNode.parent = this;
                } else {
                    throw new IllegalStateException("Parent must be assigned only once.");
                }
            }

            this.children = list;
            notifyListeners();
        }

        public final void addChild(TreeNode node, int index, Comparator<TreeNode> comparator) {
            if (this.children == null) {
                this.children = new ArrayList<TreeNode>();
            }

            int indexNum = -1;
            if (node.parent == this) {
                indexNum = this.children.indexOf(node);

                // Moving a child to the index it already has does nothing and notifies no one.
                if (indexNum == index) {
                    return;
                }

                if (indexNum >= 0) {
                    this.children.remove(indexNum);

                    // After removal the list is one shorter, so an index one past the new end is
                    // pulled back; e.g. moving A in [A, B, C] to 3 gives index 2 and appends A.
                    if (index == this.children.size() + 1) {
                        index--;
                    }
                }
            }

            if (node.parent == null || node.parent == this) {
                node.parent = this;
            } else {
                throw new IllegalStateException("Parent must be assigned only once.");
            }

            this.children.add(index, node);

            // A comparator overrides the requested index, since the whole list is re-sorted.
            if (comparator != null) {
                Collections.sort(this.children, comparator);
            }

            notifyListeners();
        }

        public final void notifyListeners() {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                Listener listener = (Listener) ((WeakReference) it.next()).get();
                if (listener == null) {
                    it.remove();
                } else {
                    listener.onChanged(this);
                }
            }
        }

        public final void setExpanded(boolean expanded) {
            // Only a real change notifies: true sends onInserted, false onRemoved, and cleared
            // references are pruned.
            if (this.expanded != expanded) {
                this.expanded = expanded;

                Iterator it = this.listeners.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Listener listener = (Listener) ((WeakReference) it.next()).get();
                        if (listener == null) {
                            it.remove();
                        } else if (expanded) {
                            listener.onInserted(this);
                        } else {
                            listener.onRemoved(this);
                        }
                    } else {
                        return;
                    }
                }
            }
        }

        @Override
        public boolean equals(Object node) {
            if (node == this) {
                return true;
            }
            if (!(node instanceof TreeNode)) {
                return false;
            }

            TreeNode other = (TreeNode) node;
            // The same payload reference, including both null, counts as equal; otherwise both
            // payloads must be non-null and equal.
            if (other.payload == this.payload) {
                return true;
            }

            return (other.payload != null && this.payload != null) && other.payload.equals(this.payload);
        }

    }

    /**
     * Returning false makes DiffUtil treat each old and new row as different items, so changes
     * arrive as removes and inserts unless a subclass overrides this.
     */
    public boolean areItemsTheSame(TreeNode oldNode, TreeNode newNode) {
        return false;
    }

    public boolean areContentsTheSame(TreeNode oldNode, TreeNode newNode) {
        return oldNode == newNode;
    }

    /**
     * rootNode and expanded are set before addNodeTree, which checks them to decide whether the
     * root gets a row; the whole list is then refreshed.
     */
    public void setRoot(TreeNode node, boolean expanded) {
        this.rootNode = node;
        this.expanded = expanded;
        this.flatNodes.clear();
        addNodeTree(node, 0);
        notifyDataSetChanged();
    }

    /**
     * Inserts node at index, unless it is the hidden root, then its visible descendants, and
     * returns the rows added; e.g. a shown root with two leaf children adds 3.
     */
    public final int addNodeTree(TreeNode node, int index) {
        int added = 0;

        if (node != rootNode || expanded) {
            flatNodes.add(index, node);
            added++;
        }

        TreeNode.Listener listener = this.listener;
        boolean found = false;

        // The listener is registered once per node, found by identity among the weak references.
        Iterator listenerIt = node.listeners.iterator();
        while (listenerIt.hasNext()) {
            if (listener == ((WeakReference) listenerIt.next()).get()) {
                found = true;

                break;
            }
        }

        if (!found) {
            node.listeners.add(new WeakReference<>(listener));
        }

        return added + countVisibleItems(node, index + added);
    }

    /**
     * From index on, removes each row whose parent is node along with that row's own descendants,
     * unregistering the listener from each, and returns the count; the node's own row is kept.
     */
    public final int removeNodeTree(TreeNode node, int index) {
        int removed = 0;

        while (true) {
            boolean remove = index < this.flatNodes.size() && this.flatNodes.get(index).parent == node;
            if (remove) {
                TreeNode nodeTree = this.flatNodes.get(index);

                // Descendants sit right after their parent and go first; then the child at index
                // goes and the next sibling shifts into index.
                int count = removeNodeTree(nodeTree, index + 1);
                TreeNode.Listener listener = this.listener;

                Iterator listenerIt = nodeTree.listeners.iterator();

                while (listenerIt.hasNext()) {
                    if (((WeakReference) listenerIt.next()).get() == listener) {
                        listenerIt.remove();

                        break;
                    }
                }

                this.flatNodes.remove(index);
                removed = removed + 1 + count;

                if (nodeTree == this.rootNode) {
                    this.rootNode = null;
                }

                continue;
            }

            return removed;
        }
    }

    /**
     * A collapsed node adds nothing; otherwise each child subtree is inserted in order from row
     * i2.
     */
    public final int countVisibleItems(TreeNode node, int i2) {
        int countItems = 0;

        if (node.expanded) {
            List<TreeNode> children = node.getChildren();

            for (TreeNode nodeTree : children) {
                countItems += addNodeTree(nodeTree, i2 + countItems);
            }
        }

        return countItems;
    }

    @Override
    public void onBindViewHolder(VH holder, int i) {
        holder.boundNodes = this.flatNodes;
        holder.bind(this.flatNodes.get(i));
    }

    @Override
    public final int getItemCount() {
        return this.flatNodes.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return this.flatNodes.get(i).viewType;
    }


}
