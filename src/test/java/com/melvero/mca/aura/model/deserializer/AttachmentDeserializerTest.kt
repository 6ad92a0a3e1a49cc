/*
 * Parses one activity set through the Gson from HttpConfig and checks which model each
 * attachment's content becomes, going by its contentType and, for JSON, its inner type or name.
 * The six attachments are a details payload, an unknown JSON type, a named alfred payload, a zip,
 * a hero card and an unhandled text type. A change to how attachments are dispatched shows up in
 * one of these assertions.
 */
package com.melvero.mca.aura.model.deserializer

import com.melvero.mca.aura.model.ActivitySet
import com.melvero.mca.aura.model.Alfred
import com.melvero.mca.aura.model.AuraCustomData
import com.melvero.mca.aura.model.HeroCard
import com.melvero.mca.aura.model.ZipContent
import com.melvero.mca.aura.utils.http.HttpConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AttachmentDeserializerTest {

    @Test
    fun eachContentTypeIsReadIntoItsModel() {
        // The Gson comes from HttpConfig because the test expects that instance to turn attachment
        // contents into the model types cast below.
        val set = HttpConfig.getGson().fromJson("""{"watermark":"3","activities":[{"type":"message",
            "channelData":{"intentResult":{"status":{"code":213}}},"attachments":[
            {"contentType":"application/json","content":{"type":"details","data":{"id":"p1","title":"Matrix"}}},
            {"contentType":"application/json","content":{"type":"other","data":[]}},
            {"contentType":"application/json","name":"alfred","content":{"alfred":{"greetings":"Hola","elements":[]}}},
            {"contentType":"application/zip","content":"UEsDBA=="},
            {"contentType":"application/vnd.microsoft.card.hero","content":{}},
            {"contentType":"text/plain","content":"x"}]}]}""", ActivitySet::class.java)
        val activity = set.activities!!.first()
        // channelData is read along the way, so the status code nested under intentResult must
        // survive the attachment handling.
        assertEquals(213, activity.channelData?.intentResult?.status?.code)
        val contents = activity.attachments!!.map { it.content }
        // A "details" payload yields its data list, here one item titled Matrix.
        assertEquals(listOf("Matrix"), (contents[0] as AuraCustomData).data?.map { it.title })
        // An unknown inner type such as "other" still gives an AuraCustomData, but its data stays
        // null even though the JSON holds an empty array.
        assertNull((contents[1] as AuraCustomData).data)
        assertEquals("Hola", (contents[2] as Alfred).greetings)
        // Zip content is kept as the raw string, with no decoding.
        assertEquals("UEsDBA==", (contents[3] as ZipContent).content)
        assertTrue(contents[4] is HeroCard)
        // An unhandled contentType gives a null content instead of failing the whole parse.
        assertNull(contents[5])
    }
}
