package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_Reconstruction</p>
 *
 */
public class HCIServiceResult_Reconstruction extends HCIServiceResult_GenericTripSearch {

}
