package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_ReconstructionContextConverter</p>
 *
 */
public class HCIServiceResult_ReconstructionContextConverter extends HCIServiceResult {

}
