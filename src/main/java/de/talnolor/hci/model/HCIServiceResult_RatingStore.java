package de.talnolor.hci.model;

/**
 * <p>Class HCIServiceResult_RatingStore</p>
 *
 */
public class HCIServiceResult_RatingStore extends HCIServiceResult {

}
