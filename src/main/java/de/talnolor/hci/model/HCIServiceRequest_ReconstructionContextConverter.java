package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_ReconstructionContextConverter</p>
 *
 */
public class HCIServiceRequest_ReconstructionContextConverter extends HCIServiceRequest {

}
