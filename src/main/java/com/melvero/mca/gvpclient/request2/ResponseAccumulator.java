/*
 * Merges two chunk responses into one, for use as a reduce step: the first failed response met is
 * kept from then on, and while both succeed their contents are joined into the first.
 */
package com.melvero.mca.gvpclient.request2;

final class ResponseAccumulator implements io.reactivex.functions.BiFunction<GvpResponse, GvpResponse, GvpResponse> {
    @Override
    public final GvpResponse apply(GvpResponse par1, GvpResponse par2) {
        GvpResponse par1GvpResponse = (GvpResponse) par1;
        GvpResponse par2GvpResponse = (GvpResponse) par2;

        if (par1GvpResponse == null) {
            par1GvpResponse = par2GvpResponse;
        } else {
            // Once the accumulated response has a non-zero status, later chunks are ignored.
            if (par2GvpResponse == null || par1GvpResponse.statusCode != 0) {
                return par1GvpResponse;
            } else {

                if (par2GvpResponse.statusCode == 0) {
                    // Se juntan los contenidos
                    par1GvpResponse.mContent = PidRequestRunner.join(par1GvpResponse.mContent, par2GvpResponse.mContent);
                } else {
                    // A failure in the newer chunk replaces the successful accumulated result.
                    par1GvpResponse = par2GvpResponse;
                }
            }
        }

        return par1GvpResponse;
    }
}
