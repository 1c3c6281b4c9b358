/*
 * A success and failure callback pair, each receiving one Number.
 */
package game;

public interface CommonCallBack {

    void onSuccess(Number map);

    void onFail(Number map);
}
