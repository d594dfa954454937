/*
 * Turns a one-field search response into connection or station-board request parameters. Only a
 * response with exactly one frame is read, and each request's reference numbers index the location
 * list of that frame's common block.
 */
package app.talnolor.parser;

import app.data.push.CalendarDate;
import app.kernel.RequestParams;
import app.conn.search.ConnectionRequestParams;
import app.stationtable.request.WellaLinConfig;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIOneFieldSearchRequest;
import de.talnolor.hci.model.HCIOneFieldSearchRequestType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_OneFieldSearch;

import java.util.LinkedList;
import java.util.List;

public class OneFieldSearchMapper {
	/**
	 * The one mapper used for every location conversion in this class.
	 */
	public HciLocationMapper mapper;
	
	public OneFieldSearchMapper() {
		mapper = new HciLocationMapper();
	}
	
	/**
	 * Returns an empty list unless there is exactly one frame; the list is also empty when that
	 * frame has no common block or is of another type.
	 */
	public List<RequestParams> toSearchRequests(HCIResult res) {
		LinkedList<RequestParams> list = new LinkedList<RequestParams>();
		if (res == null || res.getSvcResL().size() != 1) {
			return list;
		}
		
		HCIServiceResult result = res.getSvcResL().get(0).getRes();
		
		if (result instanceof HCIServiceResult_OneFieldSearch) {
			HCIServiceResult_OneFieldSearch ofs = (HCIServiceResult_OneFieldSearch) result;
			if (ofs.getCommon() == null) {
				return list;
			}

			List<HCILocation> locL = ofs.getCommon().getLocL();
			
			CalendarDate cd;
			
			// The date and time are used only when both are given; otherwise the default
			// CalendarDate is used.
			if (ofs.getOutDate() != null && ofs.getOutTime() != null) {
				int date = AboDatabase.parseTalnolorDate(ofs.getOutDate()).getDate();
				int time = AboDatabase.parseTalnolorTime(ofs.getOutTime());
				cd = new CalendarDate(date, time);
			}
			else {
				cd = new CalendarDate();
			}
			
			for (HCIOneFieldSearchRequest req : ofs.getReqL()) {
				// Depends only on the response-level out mode, so it is the same for every
				// request, STB_ARR included.
				boolean dep = HCILocationDataType.DEP.equals(ofs.getOutMode());
				
				if (HCIOneFieldSearchRequestType.CON.equals(req.getType())) {
					if (req.getArrLocRefL().size() == 0 || req.getDepLocRefL().size() == 0) {
						continue;
					}
					
					// One via array is built per request and shared by every pair generated from
					// it.
					Location l_via[] = null;
					
					if (req.getViaLocRefL() != null) {
						l_via = new Location[req.getViaLocRefL().size()];
						for (int i = 0; i < req.getViaLocRefL().size(); i++) {
							l_via[i] = mapper.toLocation(locL.get(req.getViaLocRefL().get(i)), ofs.getCommon());
						}
					}
					
					// Every arrival is combined with every departure, and each pair gets freshly
					// converted Locations. For example, 2 arrivals and 3 departures give 6
					// ConnectionRequestParams.
					for (Integer arrIndex : req.getArrLocRefL()) {
						for (Integer depIndex : req.getDepLocRefL()) {
							Location l_a = mapper.toLocation(locL.get(arrIndex), ofs.getCommon());
							Location l_d = mapper.toLocation(locL.get(depIndex), ofs.getCommon());
							
							ConnectionRequestParams r = new ConnectionRequestParams(l_d, l_a, cd
									, dep);
							if (l_via != null) {
								r.setVias(l_via);
							}
							list.add(r);
						}
					}
				}
				else if (HCIOneFieldSearchRequestType.STB_DEP.equals(req.getType())) {
					if (req.getDepLocRefL().size() == 0) {
						continue;
					}
					
					for (Integer index : req.getDepLocRefL()) {
						Location myloc = mapper.toLocation(locL.get(index), ofs.getCommon());
						WellaLinConfig cfg = new WellaLinConfig(myloc, cd, dep);
						list.add(cfg);
					}
				}
				else if (HCIOneFieldSearchRequestType.STB_ARR.equals(req.getType())) {
					if (req.getArrLocRefL().size() == 0) {
						continue;
					}
					
					// Each arrival reference gives one station-board config, and it carries the
					// same dep flag as the departure boards.
					for (Integer index : req.getArrLocRefL()) {
						Location myloc = mapper.toLocation(locL.get(index), ofs.getCommon());
						WellaLinConfig cfg = new WellaLinConfig(myloc, cd, dep);
						list.add(cfg);
					}
				}
			}
		}
		
		return list;
	}
}
