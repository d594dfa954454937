package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceRequest_RatingStore</p>
 *
 */
public class HCIServiceRequest_RatingStore extends HCIServiceRequest {

}
