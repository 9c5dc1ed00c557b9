/*
 * Stand-in for the app's backend server, which cannot be had: the material area (seed /seed/material.json).
 * Endpoints that belong here (shared/notes/material.md section 6):
 *   material/getMaterialTypeThree, material/selectMaterialAll, material/getMterialList,
 *   material/getMaterialById, material/forwardMaterial, material/shareMaterial, material/getMaterialCommentList,
 *   material/saveMaterialComment, material/addCyfwMaterial2 (all .shtml).
 */
package backend;

public class MaterialApi {

    static void register(BackendServer b) {
        b.store().loadSeed("material");
    }
}
