/*
 * Turns HCI service responses into app Location, Product and RevitalisationInfo objects. The
 * central step is fillLocation, which copies one HCILocation into a Location and resolves its
 * index references against the HCICommon tables of the same response; these references cover
 * remarks, products, icons, the main mast and nested locations. toLocation wraps fillLocation for
 * a fresh Location, and the list-building methods call toLocation once per entry. A result frame
 * is skipped when its error is set and is not OK, so a null error counts as success.
 */
package app.talnolor.parser;

import android.text.TextUtils;

import app.data.push.Grid;
import app.data.push.LocationStore;
import app.data.push.Message;
import app.data.push.Product;
import app.data.push.Query;
import app.data.push.RevitalisationInfo;
import app.data.push.StringPair;
import app.data.push.StyledTemplate;
import app.data.push.delegate.DefaultAttribute;
import b.a.u.delegate.HimProduct;
import app.connection.section.HciEventSearchResult;
import app.connection.section.HciExtCont;
import app.connection.section.HciProductData;
import app.connection.section.TariffResult;
import app.navigation.SettingsHolder;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGrid;
import de.talnolor.hci.model.HCIGridItem;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationState;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIRevitalizedLocation;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_EventLocGeoPos;
import de.talnolor.hci.model.HCIServiceResult_EventSearch;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;
import de.talnolor.hci.model.HCIServiceResult_LocMatch;
import de.talnolor.hci.model.HCIServiceResult_LocSearch;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Has no instance state, so a freshly created mapper, like the one made for entry points below,
 * behaves the same as this one.
 */
public class HciLocationMapper {

    public static final HCIServiceMethod eventLocGeoPosMethod = HCIServiceMethod.EVENT_LOC_GEO_POS;

    /**
     * Always builds a new Location with keepName false, so the name comes from the HCI data and
     * becomes an empty string when that name is null.
     */
    public Location toLocation(HCILocation loc, HCICommon conCommon) {
        Location l = new Location();
        fillLocation(loc, conCommon, l, false);
        return l;
    }

    /**
     * Collects locations from every LocMatch, LocGeoPos and LocSearch frame, in frame order; other
     * frame types leave locL null and are skipped. With duplicates false, a location is dropped
     * when locs.contains finds an equal one already, so Location.equals decides what counts as a
     * duplicate.
     */
    public Vector<Location> locationsFromResult(HCIResult res, boolean duplicates) {
        Vector<Location> locs = new Vector<Location>();
        if (res == null || res.getSvcResL().size() == 0) {
            return locs;
        }
        // One geo-position frame anywhere in the response causes the whole merged list to be
        // sorted by distance. For example, a LocMatch frame followed by a LocGeoPos frame gives
        // both frames' entries in a single distance-sorted list.
        boolean sortNearby = false;
        for (int i = 0; i < res.getSvcResL().size(); i++) {
            HCIServiceResultFrame svcRes = res.getSvcResL().get(i);
            List<HCILocation> locL = null;
            HCICommon common = null;
            if (svcRes.getRes() instanceof HCIServiceResult_LocMatch) {
                locL = ((HCIServiceResult_LocMatch) svcRes.getRes()).getMatch().getLocL();
                common = ((HCIServiceResult_LocMatch) svcRes.getRes()).getCommon();
            } else if (svcRes.getRes() instanceof HCIServiceResult_LocGeoPos) {
                locL = ((HCIServiceResult_LocGeoPos) svcRes.getRes()).getLocL();
                common = ((HCIServiceResult_LocGeoPos) svcRes.getRes()).getCommon();
                sortNearby = true;
            } else if (svcRes.getRes() instanceof HCIServiceResult_LocSearch) {
                locL = ((HCIServiceResult_LocSearch) svcRes.getRes()).getLocL();
                common = ((HCIServiceResult_LocSearch) svcRes.getRes()).getCommon();
            }

            if (locL == null) {
                continue;
            }
            if (svcRes.getErr() != HCIServiceError.OK && svcRes.getErr() != null) {
                continue;
            }

            for (HCILocation hciloc : locL) {
                Location convloc = toLocation(hciloc, common);
                if (duplicates || !locs.contains(convloc)) {
                    locs.add(convloc);
                }
            }
        }
        if (sortNearby) {
            Collections.sort(locs, DistanceComparator.BY_DISTANCE);
        }
        return locs;
    }

    /**
     * Returns a wrapper for the first matching frame whose error is null or OK, and returns null
     * for an empty response or when no frame qualifies.
     */
    public LocationStore toEventSearchResult(HCIResult res) {
        if (res == null || res.getSvcResL().size() == 0) {
            return null;
        }
        for (HCIServiceResultFrame svcRes : res.getSvcResL()) {
            if (svcRes.getRes() instanceof HCIServiceResult_EventLocGeoPos) {
                if (svcRes.getErr() != HCIServiceError.OK && svcRes.getErr() != null) {
                    continue;
                }
                return new HciEventSearchResult((HCIServiceResult_EventSearch) svcRes.getRes());
            }
        }
        return null;
    }

    /**
     * Wraps the HCI product together with the common block. A null product gives null, and
     * fillLocation passes that value straight on to addProduct. The HIM message id list is
     * attached only when the product has one.
     */
    public Product toProduct(HCIProduct prod, HCICommon common) {
        if (prod == null) {
            return null;
        }
        HimProduct p = new HimProduct(new HciProductData(prod, common));
        if (prod.getHimIdL() != null) {
            List<String> himIds = prod.getHimIdL();
            if (himIds == null) {
                throw new IllegalArgumentException("HIM Message ID list must not be null!");
            }
            p.himMessageIds = himIds;
        }

        return p;
    }

    /**
     * Reads only the first frame, taking its common block from a LocDetails, TripSearch or
     * WellaLin result; reqLocL lists each requested location with its state. The method returns an
     * empty vector for empty input, an unknown frame type, a missing list or an error frame. Each
     * entry yields its ete id, the mapped state and the converted location, which is null when the
     * entry has no location.
     */
    public Vector<RevitalisationInfo> revitalizedLocations(HCIResult res) {
        Vector<RevitalisationInfo> rivLocs = new Vector<RevitalisationInfo>();
        if (res == null || res.getSvcResL().size() == 0) {
            return rivLocs;
        }
        HCIServiceResultFrame svcRes = res.getSvcResL().get(0);
        HCICommon common = null;
        if (svcRes.getRes() instanceof HCIServiceResult_LocDetails) {
            common = ((HCIServiceResult_LocDetails) svcRes.getRes()).getCommon();
        } else if (svcRes.getRes() instanceof HCIServiceResult_TripSearch) {
            common = ((HCIServiceResult_TripSearch) svcRes.getRes()).getCommon();
        } else if (svcRes.getRes() instanceof HCIServiceResult_WellaLin) {
            common = ((HCIServiceResult_WellaLin) svcRes.getRes()).getCommon();
        }
        List<HCIRevitalizedLocation> riroL = null;
        if (common != null) {
            riroL = common.getReqLocL();
        }
        if (riroL == null) {
            return rivLocs;
        }
        if (svcRes.getErr() != HCIServiceError.OK && svcRes.getErr() != null) {
            return rivLocs;
        }
        for (HCIRevitalizedLocation rivLoc : riroL) {
            Location l = (rivLoc.getLoc() != null) ? toLocation(rivLoc.getLoc(), common) : null;
            TalnolorDataTypes.RevitalisationState state;
            // the HCI state is matched by its position in the enum
            switch (rivLoc.getState().ordinal()) {
                // Position 0 becomes BROKEN, position 2 becomes UPDATE, and any other position,
                // for example 1, falls through to VALID. Reordering the HCI enum would therefore
                // change this mapping.
                case 0:
                    state = TalnolorDataTypes.RevitalisationState.BROKEN;
                    break;
                case 2:
                    state = TalnolorDataTypes.RevitalisationState.UPDATE;
                    break;
                default:
                    state = TalnolorDataTypes.RevitalisationState.VALID;
            }
            rivLocs.add(new RevitalisationInfo(rivLoc.getEteId(), state, l));
        }
        return rivLocs;
    }

    /**
     * Overwrites the fields of l from loc. With keepName true the current name is kept, although
     * the provider setting further down can still rewrite it. The remark, message, product,
     * entry-point, icon and main-mast sections are skipped when conCommon is null. Info texts are
     * filled from remarks before the panorama check reads them, so that order must stay.
     */
    public final void fillLocation(HCILocation loc, HCICommon conCommon, Location l, boolean keepName) {
        if (!keepName) {
            l.setName(loc.getName() != null ? loc.getName() : "");
        }
        l.setRemoteId(loc.getLid());
        // The distance is set only when present, so a distance already on l survives when the HCI
        // location has none.
        if (loc.getDist() != null) {
            l.setDistance(loc.getDist());
        }
        // maps the position of the HCI location type to the Location type code
        int lt = 0;
        if (loc.getType() != null) {
            // Worked example: position 4 gives type 8, and position 0 gives 2. Positions 1, 2 and
            // 5, and anything past 8, fall through to 0, as does a null type because lt starts at
            // 0.
            switch (loc.getType().ordinal()) {
                case 0:
                    lt = 2;
                    break;
                case 3:
                    lt = 4;
                    break;
                case 4:
                    lt = 8;
                    break;
                case 6:
                    lt = 9;
                    break;
                case 7:
                    lt = 3;
                    break;
                case 8:
                    lt = 1;
                    break;
                default:
                    lt = 0;
            }
        }
        l.setType(lt);

        l.setStationNumberIfValid(loc.getExtId());

        if (loc.getCrd() != null) {
            HCICoord crd = loc.getCrd();
            l.setX(crd.getX());
            l.setY(crd.getY());
            l.setZ(crd.getZ());
            // Alternatives are built from the coordinate's view alternatives, so they are only
            // updated when coordinates are present.
            l.setAlternatives(AboDatabase.buildGraphNodes(
                    crd.getViewAlternatives(), conCommon
            ));
        }
        // refine is true when the HCI state is absent or equals M, and false for any other state.
        l.setRefine(loc.getState() == null || loc.getState()
                == HCILocationState.M);


        // Products transported
        if (loc.getPCls() != null && loc.getPCls() != 0) {
            // A null or zero class leaves the current product mask untouched.
            l.setProductMask(loc.getPCls());
        }
        l.setMapSelectable(loc.getIsRoutable());


        if (loc.getRRefL().size() != 0 && conCommon != null) {
            for (int i = 0; i < loc.getRRefL().size(); i++) {
                HCIRemark rem = conCommon.getRemL().get(loc.getRRefL().get(i));
                if (rem.getType() == HCIRemarkType.I ) {
                    l.addInfotext(new StringPair(rem.getCode(), rem.getTxtN()));
                }
                if (rem.getType() == HCIRemarkType.W && !TextUtils.isEmpty(rem.getUrl())) {
                    l.setWebsiteURL(rem.getUrl());
                }
                if (rem.getType() == HCIRemarkType.A ) {
                    l.addAttribute(new DefaultAttribute(rem.getCode(), rem.getTxtN(),
                            rem.getPrio() == null ? -1 : rem.getPrio()));
                }
            }
        }
        // Messages are built with the location's name as it stands at this point. Any W remark
        // with a URL that is linked from a message then overrides the website set from the remark
        // references above.
        if (loc.getMsgL() != null && conCommon != null) {
            List<Message> msgs = new ArrayList<Message>(loc.getMsgL().size());
            AboDatabase.addMessages(msgs, loc.getMsgL(), conCommon, false, l.getName());
            l.setMessages(msgs);

            for (HCIMessage msg : loc.getMsgL()) {
                HCIRemark rem = AboDatabase.getOrNull(conCommon.getRemL(), msg.getRemX());
                if(rem != null && rem.getType() == HCIRemarkType.W &&
                        !TextUtils.isEmpty(rem.getUrl())) {
                    l.setWebsiteURL(rem.getUrl());
                }
            }
        }
        // Product references index into conCommon.getProdL(). The list is cleared first so that
        // refilling an existing Location replaces its products instead of appending to them.
        if (loc.getPRefL().size() != 0 && conCommon != null) {
            l.clearProducts();
            for (int i = 0; i < loc.getPRefL().size(); i++) {
                l.addProduct(toProduct(conCommon.getProdL().get(loc.getPRefL().get(i)),conCommon));
            }
        }
        // End products follow the same rule as products, indexing the same product table and
        // clearing the old list before refilling.
        if (loc.getPSERefL().size() != 0 && conCommon != null) {
            l.getEndProducts().clear();
            for (int i = 0; i < loc.getPSERefL().size(); i++) {
                l.addEndProduct(toProduct(conCommon.getProdL().get(loc.getPSERefL().get(i)),conCommon));
            }
        }
        if (loc.getEntryLocL().size() != 0  && conCommon != null) {
            // Entry points are converted with the same common block, so their references resolve
            // against the same tables.
            l.getEntryPoints().clear();
            HciLocationMapper lm = new HciLocationMapper();
            for (int i = 0; i < loc.getEntryLocL().size(); i++) {
                l.addEntryPoint(lm.toLocation(loc.getEntryLocL().get(i),conCommon));
            }
        }
        // A panorama URL is built only when there are exactly two info texts, PN first and PU
        // second. For example, PU "base" and PN "123" give "base/123.html".
        if (l.getInfotexts().size() == 2 && l.getInfotexts().get(0).key.equals("PN") && l.getInfotexts().get(1).key.equals("PU")) {
            l.setPanoramaUrl(l.getInfotexts().get(1).value + "/"+l.getInfotexts().get(0).value+".html");
        }

        if(loc.getMcpData()!=null && loc.getMcpData().getClickout() != null) {
            l.setInterAppUrl(loc.getMcpData().getClickout());
        }

        if(loc.getMcpData()!=null && loc.getMcpData().getExtCont() != null) {
            l.setExtCont(new HciExtCont(loc.getMcpData().getExtCont(), conCommon));
        }

        if(loc.getMcpData()!=null && loc.getMcpData().getDetails() != null) {
            l.setDetails(loc.getMcpData().getDetails());
        }

        HCIIcon icon = null;
        if(conCommon!=null) {
            icon = AboDatabase.getOrNull(conCommon.getIcoL(), loc.getIcoX());
        }
        if(icon!=null) {
            // Lowercasing with Locale.ROOT keeps the icon name independent of the device locale.
            if(icon.getRes()!=null) l.setIconName(icon.getRes().toLowerCase(Locale.ROOT));
            if(icon.getZIdx()!=null) l.setZIndex(icon.getZIdx());
        }

        // Grids are read only when l has neither opening hours nor service information yet. Every
        // remark index of every grid item becomes a cell text, and an index of -1 means no remark
        // and is skipped.
        if (loc.getGridL().size() != 0 && !l.hasOpeningHours() && !l.hasServiceInformation()) {
            for(int i = 0; i < loc.getGridL().size(); i++) {
                HCIGrid hciGrid = loc.getGridL().get(i);
                Grid grid = null;

                if(hciGrid != null) {
                    grid = new Grid(hciGrid.getType().toString(),
                                    hciGrid.getTitle(),
                                    hciGrid.getNCols(),
                                    hciGrid.getNRows());

                    for (int j = 0; j < hciGrid.getItemL().size(); j++) {
                        HCIGridItem column = hciGrid.getItemL().get(j);
                        for (int k = 0; k<column.getRemL().size(); k++) {
                            int remXIndex = column.getRemL().get(k);
                            if(remXIndex==-1) continue;

                            Query q = new Query(null);
                            int col = column.getCol();
                            int row = column.getRow();
                            String text = conCommon.getRemL().get(remXIndex).getTxtN();
                            // cells outside the grid are skipped; texts of one cell are collected
                            if (col < grid.columns && row < grid.rows && col >= 0 && row >= 0) {
                                // An existing query for that cell is extended, with q as the
                                // default for an empty cell. Several remarks at the same column
                                // and row therefore accumulate as keywords in one Query.
                                Query cell = grid.cells.get(col).get(row, q);
                                cell.keywords.add(text);
                                grid.cells.get(col).put(row, cell);
                            }
                        }
                    }
                }

                l.addDataGrid(grid);
            }
        }
        if(loc.getMcpData()!=null && loc.getMcpData().getProvider() != null) {
            // When the NAME_PROVIDER setting is on, the provider is prefixed to the raw HCI name
            // even if keepName was true. For example, provider "X" and name "Main St" give "X
            // (Main St)".
            if(SettingsHolder.instance.getBoolean("NAME_PROVIDER", false)) {
                l.setName(loc.getMcpData().getProvider() + " (" + loc.getName() + ")");
            }
            l.setProvider(loc.getMcpData().getProvider());
        }

        if(loc.getMcpData()!=null && loc.getMcpData().getClickout() != null) {
            l.setInterAppUrl(loc.getMcpData().getClickout());
        }

        if(loc.getChildLocL() != null && !loc.getChildLocL().isEmpty()) {
            List<Location> childLocations = new ArrayList<>(loc.getChildLocL().size());
            // Each child is converted with the same common block.
            for (HCILocation childLocation : loc.getChildLocL()) {
                childLocations.add(toLocation(childLocation, conCommon));
            }
            l.setChildLocations(childLocations);
        }

        if(loc.getVm() != null) {
            // The view mode starts at NI, which stays for position 2 and any position past 6; for
            // example, position 3 gives PO.
            TalnolorDataTypes.LocationViewMode viewMode = TalnolorDataTypes.LocationViewMode.NI;
            if (loc.getVm() != null) {
                // the HCI view mode is matched by its position in the enum
                switch (loc.getVm().ordinal()) {
                    case 0:
                        viewMode = TalnolorDataTypes.LocationViewMode.LI;
                        break;
                    case 1:
                        viewMode = TalnolorDataTypes.LocationViewMode.LO;
                        break;
                    case 3:
                        viewMode = TalnolorDataTypes.LocationViewMode.PO;
                        break;
                    case 4:
                        viewMode = TalnolorDataTypes.LocationViewMode.SB;
                        break;
                    case 5:
                        viewMode = TalnolorDataTypes.LocationViewMode.SI;
                        break;
                    case 6:
                        viewMode = TalnolorDataTypes.LocationViewMode.TI;
                        break;
                }
            }
            l.setViewMode(viewMode);
        }

        // main mast
        if (loc.getIsMainMast() != null && !loc.getIsMainMast() && loc.getMMastLocX() != null && loc.getMMastLocX() >= 0) {
            // Only a location marked as not being its own main mast, with a non-negative index
            // inside conCommon.getLocL(), gets a main mast; indices out of range are ignored.
            if (conCommon != null && conCommon.getLocL() != null && loc.getMMastLocX() < conCommon.getLocL().size()) {
                l.setMainMast(toLocation(conCommon.getLocL().get(loc.getMMastLocX()), conCommon));
            }
        }

        if (loc.getTrfRes() != null) {
            l.setTariff(new TariffResult(loc.getTrfRes(), loc.getOvwTrfRefL(), null, conCommon));
        }

        l.setDescription(loc.getDescr());

        StyledTemplate.Kind templateKind = null;
        if (loc.getMcpData() != null) {
            // the MCP type is matched by its position in the enum
            switch (loc.getMcpData().getType().ordinal()) {
                // MCP types at positions 0 and 1 give STATION and position 3 gives BOOKEE. Any
                // other type leaves the kind null, and the content style is then set to null.
                case 0:
                case 1:
                    templateKind = StyledTemplate.Kind.STATION;
                    break;
                case 3:
                    templateKind = StyledTemplate.Kind.BOOKEE;
                    break;
            }
        }
        StyledTemplate template;
        if (templateKind == null) {
            template = null;
        } else {
            // Only the IMAGE_LINK, PRICING_DESCRIPTION and CHARGE_LEVEL codes are copied, keyed by
            // code, and a later remark replaces an earlier one with the same code. Without a
            // common block the map stays empty, but the template is still built.
            Map<String, String> infoMap = new HashMap<>();
            if (conCommon != null) {
                for (Integer remXIndex : loc.getRRefL()) {
                    HCIRemark remL = AboDatabase.getOrNull(conCommon.getRemL(), remXIndex);
                    if (remL != null && remL.getCode() != null) {
                        switch (remL.getCode()) {
                            case "IMAGE_LINK":
                                infoMap.put(remL.getCode(), remL.getTxtN());
                                break;
                            case "PRICING_DESCRIPTION":
                                infoMap.put(remL.getCode(), remL.getTxtN());
                                break;
                            case "CHARGE_LEVEL":
                                infoMap.put(remL.getCode(), remL.getTxtN());
                                break;
                        }
                    }
                }
            }
            template = new StyledTemplate(templateKind, infoMap);
        }
        // The content style is always replaced, so a style from an earlier fill is cleared when no
        // kind matches.
        l.setContentStyle(template);

    }
}
