/*
 * Gson target wrapping a single program, returned unchanged and null when absent.
 */
package fr.fentefen.lefigarov3.data.model.program.helper;

import fr.fentefen.lefigarov3.data.model.program.Program;

public class ProgramResponse {

    private Program program;

    public Program getProgram() {
        return program;
    }

}
