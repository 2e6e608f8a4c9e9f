/*
 * Gson target for a response wrapping a list of operators, returned as parsed and null when the
 * field is absent.
 */
package fr.fentefen.lefigarov3.data.model.program.helper;

import fr.fentefen.lefigarov3.data.model.program.Operator;

import java.util.List;

public class OperatorsResponse {

    private List<Operator> operators;

    public List<Operator> getOperators() {
        return operators;
    }

}
