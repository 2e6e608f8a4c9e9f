/*
 * Gson target for search results: a list of programs returned as parsed, without formatting, and
 * null if the field is absent.
 */
package fr.fentefen.lefigarov3.data.model.program.helper;

import fr.fentefen.lefigarov3.data.model.program.Program;

import java.util.List;

public class SearchResponse {

    private List<Program> programs;

    public List<Program> getPrograms() {
        return programs;
    }
}
