/*
 * Empty marker interface implemented by MyTrainFragment and MyTrainSearchScreen.
 */
package app.screen;

public interface TrainSearchMarker {
}
