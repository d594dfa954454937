/*
 * Builds, from one connection group of a trip search result picked by index, a map from connection
 * sort type to a score group of scored entries. The constructor checks the index, selects the
 * group and then calls addScores. addScores walks every scoring of the group, then every score,
 * then every connection reference of that score. Connection objects are created once per reference
 * through connectionCache, so entries in different sort types share the same ConnectionImpl.
 */
package app.connection.section;

import android.util.SparseArray;

import app.data.push.ItemGroup;
import app.data.push.SortOrder;
import app.data.push.TimedEntry;
import b.a.u.delegate.ScoreGroupImpl;
import app.talnolor.util.AboDatabase;
import app.util.StringUtils;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import de.talnolor.hci.model.HCIConnectionScore;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCIConnectionScoring;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;

import java.util.HashMap;
import java.util.Map;

public class ConnectionScoring implements ItemGroup {
    public SparseArray<ConnectionImpl> connectionCache = new SparseArray<>();
    public HCIServiceResult_GenericTripSearch serviceResult;
    public HCIConnectionScoreGroup group;
    public Map<ConnectionSortType, SortOrder> scoresByType;

    public ConnectionScoring(HCIServiceResult_GenericTripSearch serviceResult, int index) {
        this.serviceResult = serviceResult;
        // Throws when the result has no group settings or the index is past the end; for example,
        // with 3 groups, index 3 fails.
        if (serviceResult.getOutConGrpSettings() == null || this.serviceResult.getOutConGrpSettings().getConGrpL().size() <= index) {
            throw new IllegalArgumentException(StringUtils.concat("Invalid group index: ", index));
        }
        this.group = (HCIConnectionScoreGroup) this.serviceResult.getOutConGrpSettings().getConGrpL().get(index);
        this.scoresByType = new HashMap();
        // Runs last because addScores reads group and writes into scoresByType, and both must
        // already be set.
        addScores(this);
    }

    @Override
    public Iterable<SortOrder> getItems() {
        // Returns the live values view of a HashMap, so the order of sort types is not the order
        // in which the scorings arrived.
        return this.scoresByType.values();
    }

    public final void addScores(ConnectionScoring connectionScoring) {
        for (HCIConnectionScoring scoring : connectionScoring.group.getConScoringL()) {
            ConnectionSortType connectionSortType = s.c.a.d.t.h.INSTANCE.toConnectionSortType(scoring.getType());
            // An existing group for the same sort type is reused, so two scorings that map to one
            // type merge their entries into one group.
            ScoreGroupImpl scoreGroupImpl = (ScoreGroupImpl) this.scoresByType.get(connectionSortType);
            if (scoreGroupImpl == null) {
                scoreGroupImpl = new ScoreGroupImpl(connectionSortType);
            }
            for (HCIConnectionScore connectionScore : scoring.getConScoreL()) {
                long score = connectionScore.getScore();
                for (Integer num : connectionScore.getConRefL()) {
                    int intValue = num;
                    if (connectionScoring.connectionCache.get(intValue) == null) {
                        // The cache is keyed by the connection reference, so a reference seen
                        // again reuses the ConnectionImpl built the first time.
                        connectionScoring.connectionCache.put(intValue, new ConnectionImpl(connectionScoring.serviceResult, intValue));
                    }
                    TimedEntry entry = new TimedEntry(connectionScoring.connectionCache.get(intValue), score);
                    // Entries are keyed by the connection id, so a later score for the same
                    // connection in the same group replaces the earlier entry.
                    scoreGroupImpl.entries.put(entry.ref.getId(), entry);
                }
            }
            // Groups with no entries are not stored, so a scoring with no scores or no references
            // adds nothing to getItems.
            if (scoreGroupImpl.entries.size() > 0) {
                this.scoresByType.put(scoreGroupImpl.sortType, scoreGroupImpl);
            }
        }
    }

    @Override
    public String getId() {
        return this.group.getGrpid();
    }
}
