/*
 * Stand-in for the app's backend server, which cannot be had: the mine area (seed /seed/mine.json).
 * Endpoints that belong here (shared/notes/login_mine.md section 6):
 *   userApi/save, loginApi/resetPwd, integralStrategyApi/getIntegralStrategyList, pointApi/findBoundPointDetail,
 *   userApi/selectUserBoundPointByCondition, aboutusApi/getAboutus, feedbackApi/saveFeedback,
 *   pointOrderApi/getPointOrderList, pointOrderApi/getPointOrder, addressApi/getAddressList,
 *   addressApi/saveAddress, addressApi/deleteAddress (all .shtml).
 */
package backend;

public class MineApi {

    static void register(BackendServer b) {
        b.store().loadSeed("mine");
    }
}
